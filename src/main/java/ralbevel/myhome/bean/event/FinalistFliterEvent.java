/*
 * Immutable filter event carrying four ints (level, type, ageType and awadeType), which are fixed
 * in the constructor and read through getters.
 */
package ralbevel.myhome.bean.event;

import java.io.Serializable;

/**
 * 入围榜筛选
 */
public class FinalistFliterEvent implements Serializable {

    private final int level;
    private final int type;
    private final int ageType;
    private final int awadeType;

    /**
     * All four parameters are ints, so passing them in the wrong order still compiles. Keep the
     * order level, type, ageType, awadeType.
     */
    public FinalistFliterEvent(int level, int type, int ageType, int awadeType) {
        this.level = level;
        this.type = type;
        this.ageType = ageType;
        this.awadeType = awadeType;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public int getAgeType() {
        return ageType;
    }

    public int getAwadeType() {
        return awadeType;
    }
}
