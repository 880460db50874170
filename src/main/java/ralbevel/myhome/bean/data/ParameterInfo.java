/*
 * Serializable holder of one int, the current stage. An unset value reads 0, not null.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 大赛参数，value 为当前赛程
 */
public class ParameterInfo implements Serializable {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
