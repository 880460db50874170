/*
 * Holds one server reply: the raw return code, the message, the data text, and a taskType set by
 * the caller.
 */
package ralbevel.myhome.network;

import android.text.TextUtils;

/**
 * 网络请求返回结果 {"returnCode","msg","data"}，data 为 JSON 文本
 */
public class Result {
    private String returnCode;
    private String msg;
    private String data;
    private int taskType;

    public boolean isSuccess() {
        // Success only when returnCode is exactly "1000"; null or any other code counts as
        // failure.
        return "1000".equals(returnCode);
    }

    public String getErrMsg() {
        // Falls back to a fixed message when msg is null or empty, so callers always get non-empty
        // text.
        return TextUtils.isEmpty(msg) ? "请求失败" : msg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
