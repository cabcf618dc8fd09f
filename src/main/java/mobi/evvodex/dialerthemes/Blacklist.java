/*
 * Plain holder for a phone number and contact name; both constructors leave id at 0.
 */
package mobi.evvodex.dialerthemes;

public class Blacklist {
    public long id;
    public String phoneNumber;
    public String ContactName;

    public Blacklist() {
    }

    public Blacklist(String phoneNumber,String ContactName) {
        this.phoneNumber = phoneNumber;
        this.ContactName=ContactName;
    }
}
