package com.lorlatec.wuye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.main.entity.InfoEntity;
import com.lorlatec.wuye.app.main.entity.MainEntity;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import common.UserInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.backend.BackendStub;
import util.JsonUtils;

/**
 * The backend stand-in for the tests: one server for the whole run, because api.ApiUrls reads its
 * address once, set back to its seed data for each test.
 */
public final class TestBackend {
    private static BackendStub backend;

    private TestBackend() {
    }

    public static BackendStub start() throws IOException {
        if (backend == null) {
            backend = BackendStub.start(0, Paths.get("stubs/backend/seed.json"));
            System.setProperty("wuye.server", backend.getUrl());
        } else {
            backend.reset();
        }
        return backend;
    }

    /**
     * The user signed in as the home screen leaves it: the main info the stand-in answers for the
     * user (estate, position, user type, ids) kept as MainFragment keeps it.
     */
    public static void signIn(Context context, int userId) throws IOException {
        UserInfo user = UserInfo.getInstance(context);
        user.setUserId(userId);
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.getUrl() + "app/main/info?userid=" + userId).build()).execute().body().string();
        InfoResponseEntityBase<MainEntity> home = JsonUtils.fromJson(reply,
                new TypeToken<InfoResponseEntityBase<MainEntity>>() {
                }.getType());
        InfoEntity info = home.getData().getInfo();
        user.setUserType(info.getUsertype());
        user.setEmployeeName(info.getE_name());
        user.setUid(info.getE_uid());
        user.setEid(info.getEid());
        user.setCompanyId(info.getCompany_id());
        user.setDepartmentId(info.getDepartid());
        user.setPositionId(info.getPosition_id());
        user.setUserName(info.getName());
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
