/*
 * Carries an account and a password in two public, mutable fields.
 */
package cc.yf.bean.event;

public class RegistEvent {
    public String account, passWord;

    public RegistEvent(String account, String passWord) {
        this.account = account;
        this.passWord = passWord;
    }
}
