/*
 * Immutable event built once with a message and an int type. The type, read through getType, tells
 * receivers which list applies.
 */
package ralbevel.myhome.bean.event;

import java.io.Serializable;

/**
 * 刷新对应状态的作品列表
 */
public class MyproductSubmEvent implements Serializable {

    private final String msg;
    private final int type;

    public MyproductSubmEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
