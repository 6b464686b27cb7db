/*
 * Holder of a user's id, name and headurl, filled through setters with no checks; unset fields
 * stay 0 or null.
 */
package io.rong.imkit.model;

public class UserData {
    private int userId;
    private String name;
    private String headurl;
    public void setUserId(int userId) {
         this.userId = userId;
     }
     public void setName(String name) {
         this.name = name;
     }
     public void setHeadurl(String headurl) {
         this.headurl = headurl;
     }
     public int getUserId() {
         return userId;
     }

     public String getName() {
         return name;
     }

     public String getHeadurl() {
         return headurl;
     }

}
