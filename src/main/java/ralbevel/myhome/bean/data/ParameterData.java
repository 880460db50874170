/*
 * Wraps a single ParameterInfo under the key pa; the sample above shows it carrying sign-up,
 * working-period and voting start and end times, plus a year.
 */
package ralbevel.myhome.bean.data;

public class ParameterData {

    /**
     * pa : {"signUpstartTime":"2016-11-01 00:00:00","signUpEndTime":"2016-11-10 23:59:59","duringStartTime":"2016-11-01 00:00:00","duringEndTime":"2016-12-10 23:59:59","votingStartTime":"2016-12-01 00:00:00","votingEndTime":"2016-12-20 23:59:59","year":"2016"}
     */

    private ParameterInfo pa;


    public ParameterInfo getPa() {
        return pa;
    }

    public void setPa(ParameterInfo pa) {
        this.pa = pa;
    }

}
