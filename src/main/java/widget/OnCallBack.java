/*
 * Declares a one-method callback through which callers hand a string to whatever implements it.
 */
package widget;

public interface OnCallBack {
    public void sendEmailContext(String str);
}
