/*
 * Carries a description string and an integer code; JSONParser.parserMessage fills it through
 * Gson, which matches JSON keys to these exact capitalised field names.
 */
package io.rong.imkit.model;

public class Message {
    private String Description;
    private int Code;
    public void setDescription(String Description) {
         this.Description = Description;
     }
     public void setCode(int Code) {
         this.Code = Code;
     }
     public String getDescription() {
         return Description;
     }

     public int getCode() {
         return Code;
     }

}
