/*
 * Immutable event whose final msg and type are set once in the constructor; getType exposes the
 * type to receivers.
 */
package ralbevel.myhome.bean.event;

import java.io.Serializable;

/**
 * 作品修改后刷新对应状态的作品列表
 */
public class MyproductSubmEditEvent implements Serializable {

    private final String msg;
    private final int type;

    public MyproductSubmEditEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
