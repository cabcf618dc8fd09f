/*
 * Mutable record of a contact's id, name, phone number and video path, with getters and setters
 * for each.
 */
package mobi.evvodex.dialerthemes;

public class Contact_Data {
	
	int _id;
    String _name;
    String _phone_number;
    String _videoPath;
	
    public Contact_Data(){   
    }
     public Contact_Data(int id,String name, String _phone_number,String videoPath){
        this._id = id;
        this._name = name;
        this._phone_number = _phone_number;
        this._videoPath = videoPath;
    }
     
     /**
      * Used when no id is known yet; _id stays 0 until setID is called.
      */
     public Contact_Data(String name, String _phone_number,String videoPath){
         this._name = name;
         this._phone_number = _phone_number;
         this._videoPath = videoPath;
     }
     public int getID()
     {
         return this._id;
     }
      
     public void setID(int id)
     {
         this._id = id;
     }
      
     public String getName(){
         return this._name;
     }
      
     public void setName(String name){
         this._name = name;
     }
      
     public String getPhoneNumber(){
         return this._phone_number;
     }
      
     public void setPhoneNumber(String phone_number){
         this._phone_number = phone_number;
     }

     public String getVideoPath() {
         return _videoPath;
     }

     public void setVideoPath(String _videoPath) {
         this._videoPath = _videoPath;
     }
}
