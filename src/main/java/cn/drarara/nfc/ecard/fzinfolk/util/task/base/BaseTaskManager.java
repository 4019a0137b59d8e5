package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tasks a loader started, so it starts one at a time and can cancel them.
 */
public class BaseTaskManager {
    private final List<AsyncTask> tasks = new ArrayList<>();

    public synchronized boolean isIdle() {
        return tasks.isEmpty();
    }

    public synchronized void addTask(AsyncTask task) {
        tasks.add(task);
    }

    public synchronized void removeTask(AsyncTask task) {
        tasks.remove(task);
    }

    public synchronized void release() {
        for (AsyncTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }

    /**
     * null for empty or malformed text.
     */
    public Object parseJson(String json, Class<?> clazz) {
        try {
            return json == null ? null : JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
