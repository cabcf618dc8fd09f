/*
 * Mutable bean holding a contact's id, name and list value as three strings. Every field is set
 * through the constructor and can be replaced by its setter.
 */
package mobi.evvodex.dialerthemes;

public class ContactDetail {

    String Contact_id, Contact_name, Contact_list;

    public ContactDetail(String contact_id, String contact_name, String contact_list) {
        Contact_id = contact_id;
        Contact_name = contact_name;
        Contact_list = contact_list;
    }

    public String getContact_id() {
        return Contact_id;
    }

    public void setContact_id(String contact_id) {
        Contact_id = contact_id;
    }

    public String getContact_name() {
        return Contact_name;
    }

    public void setContact_name(String contact_name) {
        Contact_name = contact_name;
    }

    public String getContact_list() {
        return Contact_list;
    }

    public void setContact_list(String contact_list) {
        Contact_list = contact_list;
    }
}
