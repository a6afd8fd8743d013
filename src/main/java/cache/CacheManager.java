/*
 * start collects the ids of waiting rows into an in-memory queue, and next loads and sends the
 * head while nothing is running. A good reply is saved into the row, its media files are
 * downloaded one by one on a background thread, and then, back on the main looper, the row is
 * marked cached and next moves on. A bad reply or a failed request marks the row failed and also
 * moves on. Every query is filtered by the selected type, and list queries also by the group flag,
 * so callers set the selection before calling. Cancelling a CacheTask only sets its flag;
 * callbacks check it and do nothing for a cancelled task.
 */
package cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.db.entity.CacheDao;
import com.lorlatec.wuye.db.entity.CacheEntity;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiUrls;
import database.DbManager;
import network.ApiRequest;
import network.RequestParams;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringResponseCallback;

/**
 * 离线缓存队列。The rows to cache are {@link CacheEntity} rows in the user's database. Each waiting
 * row's request (its url and the parameters kept as JSON) is sent again through
 * {@link RequestParamsFactory}; the reply is stored in the row (detailJson) and the media files it
 * names are saved to the row's folder (cachePath), so the screens can show the row offline. One
 * row runs at a time; progress and completion reach the {@link CacheListener} on the main thread.
 * <p>
 * A caller first selects what it works on: {@link #setType} the module ("1" my tasks, "4" my
 * overdue tasks, "2"/"5" special tasks, "3"/"6" work orders, "7" verification; none = all),
 * {@link #setGroup} whether lists and ids concern group rows (a heading whose items name it in
 * parentKey), {@link #setAutoStart} whether a requeued row starts at once.
 */
public class CacheManager {
    /**
     * Values of the cacheStatus column: start queues only waiting rows, init turns failed rows
     * back to waiting, and list treats only cached rows as finished.
     */
    public static final String STATUS_WAITING = "1";
    public static final String STATUS_CACHED = "2";
    public static final String STATUS_FAILED = "3";

    /**
     * collectMedia compares these with the lowercased text, so "A.JPG" also counts.
     */
    private static final String[] MEDIA_ENDINGS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".mp4",
            ".3gp", ".mov", ".amr", ".mp3", ".aac"};

    private final Context context;
    /**
     * Completion steps and queued calls to next are posted here, so they run on the main looper.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single thread downloads one row's media files in order, off the main thread.
     */
    private final ExecutorService files = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds row ids, not entities; next reloads each row, so a row that was deleted or changed
     * status after it was queued is skipped.
     */
    private final LinkedList<Long> queue = new LinkedList<Long>();
    /**
     * At most one row runs; null lets next start the following one.
     */
    private CacheTask running;
    private CacheListener listener;

    /**
     * Null means no type filter, so every module's rows are used.
     */
    private String type;
    private boolean group;
    private boolean autoStart;

    public CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Resets the selection to all types, single rows and no auto start; the queue and the running
     * row are left as they are.
     */
    public void clearSelection() {
        type = null;
        group = false;
        autoStart = false;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setCacheListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the task's rows again (after the task changed on the server).
     */
    public void setTaskId(String taskId) {
        requeue(CacheDao.Properties.TaskId.eq(taskId));
    }

    /**
     * Sends again the row with this cache key, or with group selected, the items of this group.
     */
    public void setCacheId(String cacheId) {
        // With group selected, this matches the items whose parentKey is the id, not the group row
        // itself.
        requeue(group ? CacheDao.Properties.ParentKey.eq(cacheId) : CacheDao.Properties.CacheKey.eq(cacheId));
    }

    /**
     * Keeps the row and sends it again.
     */
    public void addCache(CacheEntity entity) {
        CacheDao dao = DbManager.getCacheDao();
        if (dao == null) {
            return;
        }
        // If this row is running, its task is cancelled first, so late replies to the old request
        // are ignored.
        cancelIfRunning(entity.getId());
        entity.setCacheStatus(STATUS_WAITING);
        // A row with the same id is overwritten.
        dao.insertOrReplace(entity);
        if (autoStart) {
            start();
        }
    }

    /**
     * Rows whose request failed before are waiting again.
     */
    public void init() {
        // Only resets statuses; nothing is sent until start is called.
        CacheDao dao = DbManager.getInstance(context).getCacheDao();
        if (dao == null) {
            return;
        }
        for (CacheEntity entity : query().where(CacheDao.Properties.CacheStatus.eq(STATUS_FAILED)).list()) {
            entity.setCacheStatus(STATUS_WAITING);
            dao.update(entity);
        }
    }

    /**
     * Queues every waiting row of the type and runs the queue.
     */
    public void start() {
        if (DbManager.getInstance(context).getCacheDao() == null) {
            return;
        }
        // Ordered by id, so older rows run first; rows without a url are never queued.
        List<CacheEntity> waiting = query().where(CacheDao.Properties.CacheStatus.eq(STATUS_WAITING),
                CacheDao.Properties.Url.isNotNull()).orderAsc(CacheDao.Properties.Id).list();
        for (CacheEntity entity : waiting) {
            Long id = entity.getId();
            // Skips the running row and ids already queued, so repeated calls add no duplicates:
            // with row 3 running, queue [4] and waiting rows 3, 4, 5, the queue becomes [4, 5].
            boolean isRunning = running != null && id.equals(running.getEntity().getId());
            if (!isRunning && !queue.contains(id)) {
                queue.add(id);
            }
        }
        // Does nothing while a row is running.
        next();
    }

    /**
     * Finished rows of the type (group rows: those whose items are all finished).
     */
    public List<CacheEntity> getCachedEntities() {
        return list(true);
    }

    /**
     * Rows of the type still waiting or failed.
     */
    public List<CacheEntity> getCachingEntities() {
        return list(false);
    }

    /**
     * The items of a group.
     */
    public List<CacheEntity> getListById(String groupKey) {
        if (DbManager.getInstance(context).getCacheDao() == null) {
            return new ArrayList<CacheEntity>();
        }
        return query().where(CacheDao.Properties.ParentKey.eq(groupKey)).orderAsc(CacheDao.Properties.Id).list();
    }

    /**
     * Drops the rows of the type with this task id or cache key, with their files.
     */
    public void remove(String key) {
        if (DbManager.getInstance(context).getCacheDao() == null) {
            return;
        }
        QueryBuilder<CacheEntity> builder = query();
        // This is combined with the type filter, so a row matches when its type matches and either
        // its task id or its cache key equals the key.
        builder.whereOr(CacheDao.Properties.TaskId.eq(key), CacheDao.Properties.CacheKey.eq(key));
        for (CacheEntity entity : builder.list()) {
            drop(entity);
        }
        // Lets the queue continue at once if the running row was among those dropped.
        next();
    }

    public void remove(Long id) {
        CacheDao dao = DbManager.getInstance(context).getCacheDao();
        if (dao == null || id == null) {
            return;
        }
        CacheEntity entity = dao.load(id);
        if (entity != null) {
            drop(entity);
        }
        next();
    }

    public void remove(CacheEntity entity) {
        if (entity != null) {
            remove(entity.getId());
        }
    }

    /**
     * On a change of user: the queue stops and forgets its rows and its listener.
     */
    public void clearCache() {
        // The running row keeps its waiting status in the database, so a later start sends it
        // again.
        if (running != null) {
            running.cancel();
            running = null;
        }
        queue.clear();
        // The next screen has to set its listener again.
        listener = null;
    }

    private QueryBuilder<CacheEntity> query() {
        QueryBuilder<CacheEntity> builder = DbManager.getCacheDao().queryBuilder();
        if (type != null) {
            builder.where(CacheDao.Properties.Type.eq(type));
        }
        return builder;
    }

    private List<CacheEntity> list(boolean cached) {
        List<CacheEntity> result = new ArrayList<CacheEntity>();
        if (DbManager.getInstance(context).getCacheDao() == null) {
            return result;
        }
        // Rows are matched on the group flag, so a list holds either group headings or single
        // rows, never both.
        List<CacheEntity> rows = query().where(CacheDao.Properties.Group.eq(group))
                .orderAsc(CacheDao.Properties.Id).list();
        for (CacheEntity row : rows) {
            boolean done;
            if (group) {
                List<CacheEntity> items = getListById(row.getGroupKey());
                // An empty group counts as unfinished; one waiting item among cached ones also
                // makes the group unfinished.
                done = !items.isEmpty();
                for (CacheEntity item : items) {
                    done &= STATUS_CACHED.equals(item.getCacheStatus());
                }
            } else {
                done = STATUS_CACHED.equals(row.getCacheStatus());
            }
            // With cached true this keeps finished rows, with false all the others.
            if (done == cached) {
                result.add(row);
            }
        }
        return result;
    }

    private void requeue(WhereCondition condition) {
        CacheDao dao = DbManager.getInstance(context).getCacheDao();
        if (dao == null) {
            return;
        }
        // Each match is set waiting; a match already in the queue stays there, any other is only
        // picked up by start.
        for (CacheEntity entity : query().where(condition).list()) {
            cancelIfRunning(entity.getId());
            entity.setCacheStatus(STATUS_WAITING);
            dao.update(entity);
        }
        if (autoStart) {
            start();
        }
    }

    private void cancelIfRunning(Long id) {
        if (running != null && id != null && id.equals(running.getEntity().getId())) {
            running.cancel();
            running = null;
            // next is posted, not called, so it runs after the caller has written the row's new
            // status to the database.
            main.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    private void drop(CacheEntity entity) {
        cancelIfRunning(entity.getId());
        // The id is a Long, so remove(Object) drops it by value, not by index.
        queue.remove(entity.getId());
        // A group row first drops each of its items, with their folders and rows.
        if (entity.isGroup() && entity.getGroupKey() != null) {
            for (CacheEntity item : DbManager.getCacheDao().queryBuilder()
                    .where(CacheDao.Properties.ParentKey.eq(entity.getGroupKey())).list()) {
                drop(item);
            }
        }
        if (entity.getCachePath() != null) {
            // Only files lying directly in the folder are deleted, which is where save puts them.
            deleteFolder(new File(entity.getCachePath()));
        }
        DbManager.getCacheDao().delete(entity);
    }

    private static void deleteFolder(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        dir.delete();
    }

    private void next() {
        CacheDao dao = DbManager.getCacheDao();
        // Loops past ids whose row is gone or no longer waiting, until one row starts or the queue
        // is empty.
        while (running == null && !queue.isEmpty() && dao != null) {
            CacheEntity entity = dao.load(queue.poll());
            if (entity != null && STATUS_WAITING.equals(entity.getCacheStatus())) {
                running = new CacheTask(entity);
                send(running);
            }
        }
    }

    private void send(final CacheTask task) {
        CacheEntity entity = task.getEntity();
        // Rows without params are read as if their cache key held the parameter JSON.
        String json = entity.getParams() != null ? entity.getParams() : entity.getCacheKey();
        // If nothing parses, the request is sent with only the factory's own parameters.
        Map<String, String> stored = JsonUtils.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        RequestParams params = RequestParamsFactory.create(context);
        if (stored != null) {
            for (Map.Entry<String, String> entry : stored.entrySet()) {
                // A new timestamp and token are added for this request.
                if (!"timestamp".equals(entry.getKey()) && !"token".equals(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        final ApiRequest request = new ApiRequest(entity.getUrl(), params, false);
        // Carries the row's request code on the request that onFailure receives.
        request.setStatusCode(entity.getRequestCode());
        RequestParamsFactory.request(null, request.url, request.params, new StringResponseCallback() {
            @Override
            public void onSuccess(String data) {
                if (!task.isCancelled()) {
                    replied(task, request, data);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (!task.isCancelled()) {
                    failed(task, request, e.getMessage());
                }
            }
        });
    }

    private void replied(final CacheTask task, ApiRequest request, String data) {
        JsonObject reply = null;
        try {
            // A reply that is not a JSON object, or cannot be parsed, fails the row and uses the
            // raw text as the message.
            JsonElement element = new JsonParser().parse(data);
            reply = element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            reply = null;
        }
        // A missing or non-primitive status is accepted, and so are "200" and "201":
        // {"status":"500","msg":"x"} fails the row with message "x".
        if (reply == null || (reply.has("status") && reply.get("status").isJsonPrimitive()
                && !"200".equals(reply.get("status").getAsString())
                && !"201".equals(reply.get("status").getAsString()))) {
            String message = reply != null && reply.has("msg") && reply.get("msg").isJsonPrimitive()
                    ? reply.get("msg").getAsString() : data;
            failed(task, request, message);
            return;
        }
        final CacheEntity entity = task.getEntity();
        // The same folder, files/cache/<row id>, is reused each time the row is sent.
        final File dir = new File(context.getFilesDir(), "cache/" + entity.getId());
        dir.mkdirs();
        // These are set only on the entity in memory; they reach the database with the status
        // update when the row completes.
        entity.setDetailJson(data);
        entity.setCachePath(dir.getAbsolutePath() + "/");
        // The set drops repeated names and keeps the order in which they were first found.
        final List<String> media = new ArrayList<String>(collectMedia(reply, new LinkedHashSet<String>()));
        // The reply counts as one step: with 3 files, steps is 4 and progress goes 0.25, 0.5,
        // 0.75, 1.0.
        final int steps = media.size() + 1;
        progress(task, 1f / steps);
        files.execute(new Runnable() {
            @Override
            public void run() {
                // The cancel flag is checked between files; a file already downloading is finished
                // first.
                for (int i = 0; i < media.size() && !task.isCancelled(); i++) {
                    save(media.get(i), dir);
                    final float done = (i + 2f) / steps;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress(task, done);
                        }
                    });
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled row keeps the status it has in the database.
                        if (task.isCancelled()) {
                            return;
                        }
                        entity.setCacheStatus(STATUS_CACHED);
                        DbManager.getCacheDao().update(entity);
                        // running is cleared before the listener is called and before next, so
                        // next can start the following row.
                        running = null;
                        if (listener != null) {
                            listener.onComplete(task, dir);
                        }
                        next();
                    }
                });
            }
        });
    }

    private void failed(CacheTask task, ApiRequest request, String message) {
        CacheEntity entity = task.getEntity();
        entity.setCacheStatus(STATUS_FAILED);
        // The row stays failed until init, requeue or addCache sets it waiting again.
        DbManager.getCacheDao().update(entity);
        running = null;
        if (listener != null) {
            listener.onFailure(request, message);
        }
        next();
    }

    private void progress(CacheTask task, float progress) {
        if (!task.isCancelled() && listener != null) {
            listener.onProgress(progress, task);
        }
    }

    /**
     * Every text in the reply that names a media file.
     */
    private static Set<String> collectMedia(JsonElement element, Set<String> found) {
        // Walks objects and arrays recursively; only string values are tested.
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectMedia(entry.getValue(), found);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectMedia(item, found);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString().trim();
            String lower = text.toLowerCase();
            for (String ending : MEDIA_ENDINGS) {
                // Text that contains a space is skipped: "a/b.PNG" is collected, but "photo
                // of.jpg" is not.
                if (lower.endsWith(ending) && !lower.contains(" ")) {
                    found.add(text);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Saves one media file under its own name in the row's folder; one that cannot be fetched is
     * left out.
     */
    private void save(String path, File dir) {
        // A relative path is appended to ApiUrls.baseUrl without its leading slash:
        // "/upload/a.jpg" becomes baseUrl + "upload/a.jpg".
        String url = path.startsWith("http") ? path : ApiUrls.baseUrl + (path.startsWith("/") ? path.substring(1) : path);
        // The file name is the last path segment: ".../img/a.jpg" is saved as "a.jpg".
        String name = path.substring(path.lastIndexOf('/') + 1);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed reply leaves no file behind.
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed url (IllegalArgumentException) or a broken download lands here, and any
            // partly written file is removed.
            new File(dir, name).delete();
        }
    }
}
