/*
 * Stand-in for the patrol area of the backend: each user's daily patrol tasks (a time span and the
 * checkpoints to visit, in order) with what was recorded at each checkpoint that day, the month's
 * days marked abnormal, the estate's checkpoints (added, edited, deleted; each with the picture of
 * its tag's QR code) and abnormal reports with their photos, which mark their checkpoint abnormal
 * for the day. A checkpoint without a record is to do (today or later) or missed (earlier days).
 * A check-in (the checkpoint's scanned tag and the place) records the checkpoint as done.
 * Seed key: patrol (since, spots, tasks and records per user id, abnormal_reports).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;

import javax.imageio.ImageIO;

final class PatrolEndpoints {

    private PatrolEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.on("/app/patrol/daytasks", (params, files) -> dayTasks(stub, params));
        stub.on("/app/patrol/monthstatus", (params, files) -> monthStatus(stub, params));
        stub.on("/app/patrol/checkin", (params, files) -> checkIn(stub, params));
        stub.on("/app/patrol/spot/list", (params, files) -> spots(stub, params));
        stub.on("/app/patrol/spot/add", (params, files) -> saveSpot(stub, params, false));
        stub.on("/app/patrol/spot/edit", (params, files) -> saveSpot(stub, params, true));
        stub.on("/app/patrol/spot/delete", (params, files) -> deleteSpot(stub, params));
        stub.on("/app/patrol/abnormal", (params, files) -> abnormalReport(stub, params, files));
    }

    private static JsonObject patrol(BackendStub stub) {
        return stub.data().getAsJsonObject("patrol");
    }

    /** The tasks of user uid on daystring (yyyy-MM-dd), each with its checkpoints' state that day. */
    private static JsonObject dayTasks(BackendStub stub, Map<String, String> params) {
        LocalDate day;
        try {
            day = LocalDate.parse(params.get("daystring"));
        } catch (RuntimeException e) {
            return BackendStub.reply(400, "日期错误", null);
        }
        return BackendStub.reply(200, "ok", tasksOn(stub, params.get("uid"), day));
    }

    private static JsonArray tasksOn(BackendStub stub, String uid, LocalDate day) {
        JsonObject patrol = patrol(stub);
        JsonArray list = new JsonArray();
        JsonArray tasks = patrol.getAsJsonObject("tasks").getAsJsonArray(String.valueOf(uid));
        if (tasks == null || day.isBefore(LocalDate.parse(patrol.get("since").getAsString()))) {
            return list;
        }
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            JsonArray spots = new JsonArray();
            boolean allDone = true;
            for (JsonElement spotId : task.getAsJsonArray("spots")) {
                JsonObject spot = findSpot(stub, spotId.getAsString());
                if (spot == null) {
                    continue;
                }
                JsonObject record = record(stub, uid, day, task.get("id").getAsString(), spot.get("id").getAsString());
                JsonObject shown = new JsonObject();
                shown.addProperty("id", task.get("id").getAsString() + "-" + spot.get("id").getAsString());
                shown.addProperty("spotid", spot.get("id").getAsString());
                shown.addProperty("spot_name", spot.get("name").getAsString());
                shown.addProperty("taskid", task.get("id").getAsString());
                shown.addProperty("date", day.toString());
                shown.addProperty("eid", spot.get("eid").getAsString());
                shown.addProperty("uid", String.valueOf(uid));
                String status;
                if (record != null) {
                    status = record.get("record_status").getAsString();
                    shown.addProperty("exe_time", String.valueOf(seconds(day, record.get("time").getAsString())));
                } else {
                    status = day.isBefore(LocalDate.now()) ? "4" : "3";
                    shown.addProperty("exe_time", "0");
                }
                shown.addProperty("record_status", status);
                allDone &= "1".equals(status) || "2".equals(status);
                spots.add(shown);
            }
            JsonObject shown = new JsonObject();
            shown.addProperty("task_name", task.get("task_name").getAsString());
            shown.addProperty("start_time", String.valueOf(seconds(day, task.get("start").getAsString())));
            shown.addProperty("end_time", String.valueOf(seconds(day, task.get("end").getAsString())));
            shown.addProperty("stat_id", task.get("id").getAsString() + "-" + day);
            shown.addProperty("stat_status", allDone ? "1" : "0");
            shown.add("spot", spots);
            list.add(shown);
        }
        return list;
    }

    /** The record of the spot that day: one made for this task, or an abnormal report (any task). */
    private static JsonObject record(BackendStub stub, String uid, LocalDate day, String taskId, String spotId) {
        JsonArray records = patrol(stub).getAsJsonObject("records").getAsJsonArray(String.valueOf(uid));
        JsonObject found = null;
        if (records != null) {
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                boolean forTask = !record.has("task") || taskId.equals(record.get("task").getAsString());
                if (forTask && day.toString().equals(record.get("date").getAsString())
                        && spotId.equals(record.get("spot").getAsString())) {
                    found = record;
                }
            }
        }
        return found;
    }

    /**
     * A check-in by user uid at the checkpoint whose tag (facilityId) was scanned, at the place
     * (lat, lng): that checkpoint of the user's current task today (the one running, else the next
     * to end, else the last to have ended) is done (正常) at this time and place.
     */
    private static JsonObject checkIn(BackendStub stub, Map<String, String> params) {
        try {
            Double.parseDouble(params.get("lat"));
            Double.parseDouble(params.get("lng"));
        } catch (RuntimeException e) {
            return BackendStub.reply(400, "未获取到位置信息", null);
        }
        String uid = params.get("uid");
        String facilityId = params.getOrDefault("facilityId", "");
        ZonedDateTime now = ZonedDateTime.now();
        long seconds = now.toEpochSecond();
        JsonObject current = null;
        long currentEnd = 0;
        for (JsonElement task : tasksOn(stub, uid, now.toLocalDate())) {
            long end = task.getAsJsonObject().get("end_time").getAsLong();
            for (JsonElement spot : task.getAsJsonObject().getAsJsonArray("spot")) {
                String tag = findSpot(stub, spot.getAsJsonObject().get("spotid").getAsString()).get("facility_id").getAsString();
                if (tag.equals(facilityId) && (current == null
                        || (end > seconds ? currentEnd <= seconds || end < currentEnd : currentEnd <= seconds && end > currentEnd))) {
                    current = spot.getAsJsonObject();
                    currentEnd = end;
                }
            }
        }
        if (current == null) {
            return BackendStub.reply(404, "该码不是今日巡更任务的巡更点", null);
        }
        JsonObject records = patrol(stub).getAsJsonObject("records");
        if (!records.has(uid)) {
            records.add(uid, new JsonArray());
        }
        JsonObject record = new JsonObject();
        record.addProperty("date", now.toLocalDate().toString());
        record.addProperty("task", current.get("taskid").getAsString());
        record.addProperty("spot", current.get("spotid").getAsString());
        record.addProperty("time", now.toLocalTime().withSecond(0).withNano(0).toString());
        record.addProperty("record_status", "1");
        record.addProperty("lat", params.get("lat"));
        record.addProperty("lng", params.get("lng"));
        records.getAsJsonArray(uid).add(record);
        return BackendStub.reply(200, "签到成功", null);
    }

    /** For month "Y-M": each day from the start of the tasks to today, status 1 if a spot was missed or abnormal. */
    private static JsonObject monthStatus(BackendStub stub, Map<String, String> params) {
        YearMonth month;
        try {
            String[] parts = params.get("month").split("-");
            month = YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            return BackendStub.reply(400, "月份错误", null);
        }
        JsonObject days = new JsonObject();
        LocalDate today = LocalDate.now();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(today); day = day.plusDays(1)) {
            JsonArray tasks = tasksOn(stub, params.get("uid"), day);
            if (tasks.size() == 0) {
                continue;
            }
            int status = 0;
            for (JsonElement task : tasks) {
                for (JsonElement spot : task.getAsJsonObject().getAsJsonArray("spot")) {
                    String record = spot.getAsJsonObject().get("record_status").getAsString();
                    if ("4".equals(record) || "5".equals(record)) {
                        status = 1;
                    }
                }
            }
            JsonObject shown = new JsonObject();
            shown.addProperty("status", status);
            days.add(day.toString(), shown);
        }
        return BackendStub.reply(200, "ok", days);
    }

    /** The checkpoints of the estates in eids (comma separated). */
    private static JsonObject spots(BackendStub stub, Map<String, String> params) {
        String eids = "," + params.getOrDefault("eids", "") + ",";
        JsonArray list = new JsonArray();
        for (JsonElement element : patrol(stub).getAsJsonArray("spots")) {
            JsonObject spot = element.getAsJsonObject();
            if (eids.contains("," + spot.get("eid").getAsString() + ",")) {
                if (spot.get("pic").getAsString().isEmpty()) {
                    spot.addProperty("pic", qrPicture(stub, spot.get("facility_id").getAsString()));
                }
                list.add(spot);
            }
        }
        return BackendStub.reply(200, "ok", list);
    }

    /** A new checkpoint, or (edit) checkpoint id changed: name, tag (facilityId) and place (lat, lng). */
    private static JsonObject saveSpot(BackendStub stub, Map<String, String> params, boolean edit) {
        String name = params.getOrDefault("name", "").trim();
        String facilityId = params.getOrDefault("facilityId", "").trim();
        if (name.isEmpty() || facilityId.isEmpty()) {
            return BackendStub.reply(400, "请填写名称并扫描电子标签", null);
        }
        try {
            Double.parseDouble(params.get("lat"));
            Double.parseDouble(params.get("lng"));
        } catch (RuntimeException e) {
            return BackendStub.reply(400, "位置信息错误", null);
        }
        JsonObject spot = edit ? findSpot(stub, params.get("id")) : new JsonObject();
        if (spot == null) {
            return BackendStub.reply(404, "巡更点不存在", null);
        }
        for (JsonElement element : patrol(stub).getAsJsonArray("spots")) {
            JsonObject other = element.getAsJsonObject();
            if (other != spot && facilityId.equals(other.get("facility_id").getAsString())) {
                return BackendStub.reply(400, "该电子标签已绑定巡更点" + other.get("name").getAsString(), null);
            }
        }
        if (!edit) {
            int id = 0;
            for (JsonElement element : patrol(stub).getAsJsonArray("spots")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            spot.addProperty("id", String.valueOf(id + 1));
            spot.addProperty("eid", params.getOrDefault("eid", ""));
            patrol(stub).getAsJsonArray("spots").add(spot);
        }
        spot.addProperty("name", name);
        if (!spot.has("facility_id") || !facilityId.equals(spot.get("facility_id").getAsString())) {
            spot.addProperty("facility_id", facilityId);
            spot.addProperty("pic", qrPicture(stub, facilityId));
        }
        spot.addProperty("lat", params.get("lat"));
        spot.addProperty("lng", params.get("lng"));
        spot.addProperty("uid", params.getOrDefault("uid", ""));
        return BackendStub.reply(200, edit ? "修改成功" : "添加成功", null);
    }

    private static JsonObject deleteSpot(BackendStub stub, Map<String, String> params) {
        JsonObject spot = findSpot(stub, params.get("id"));
        if (spot == null) {
            return BackendStub.reply(404, "巡更点不存在", null);
        }
        patrol(stub).getAsJsonArray("spots").remove(spot);
        return BackendStub.reply(200, "删除成功", null);
    }

    /**
     * An abnormal report: description, place (lat, lng), time (create_time, seconds), photos
     * pic1..picN, and the checkpoint (spotid), which is then abnormal for the reporter that day.
     */
    private static JsonObject abnormalReport(BackendStub stub, Map<String, String> params, Map<String, byte[]> files) {
        if (params.getOrDefault("desc", "").trim().isEmpty()) {
            return BackendStub.reply(400, "请输入描述内容", null);
        }
        if (!files.containsKey("pic1")) {
            return BackendStub.reply(400, "请拍摄现场照片", null);
        }
        String spotId = params.get("spotid");
        if (spotId != null && findSpot(stub, spotId) == null) {
            return BackendStub.reply(404, "巡更点不存在", null);
        }
        Instant time;
        try {
            Double.parseDouble(params.get("lat"));
            Double.parseDouble(params.get("lng"));
            time = Instant.ofEpochSecond(Long.parseLong(params.get("create_time")));
        } catch (RuntimeException e) {
            return BackendStub.reply(400, "参数错误", null);
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"eid", "uid", "spotid", "desc", "create_time", "lat", "lng"}) {
            if (params.containsKey(key)) {
                report.addProperty(key, params.get(key));
            }
        }
        JsonArray pics = new JsonArray();
        for (int i = 1; files.containsKey("pic" + i); i++) {
            pics.add(stub.store(files.get("pic" + i), "jpg"));
        }
        report.add("pics", pics);
        patrol(stub).getAsJsonArray("abnormal_reports").add(report);
        JsonArray records = patrol(stub).getAsJsonObject("records").getAsJsonArray(params.get("uid"));
        if (spotId != null && records != null) {
            JsonObject record = new JsonObject();
            record.addProperty("date", time.atZone(ZoneId.systemDefault()).toLocalDate().toString());
            record.addProperty("spot", spotId);
            record.addProperty("time", time.atZone(ZoneId.systemDefault()).toLocalTime().withSecond(0).withNano(0).toString());
            record.addProperty("record_status", "5");
            records.add(record);
        }
        return BackendStub.reply(200, "上报成功", null);
    }

    private static JsonObject findSpot(BackendStub stub, String id) {
        for (JsonElement element : patrol(stub).getAsJsonArray("spots")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long seconds(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The tag id as a QR code picture, kept and served back; its full address. */
    private static String qrPicture(BackendStub stub, String facilityId) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(facilityId, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return stub.getUrl() + stub.store(png.toByteArray(), "png");
        } catch (WriterException | IOException e) {
            return "";
        }
    }
}
