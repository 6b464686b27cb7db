/*
 * Holds one record's fields as read from a JSON reply; JSONParser.parserVideoPratice builds it
 * with Gson, which writes the private fields directly by matching each JSON key to a field of
 * identical spelling and case. The setters and getters only copy values in and out, with no checks
 * or conversion, so every rule on these values lives in the code that reads them.
 */
package io.rong.imkit.model;

/**
 * A key missing from the JSON leaves its field at the Java default: null for strings, 0 for int
 * and double, false for boolean.
 */
public class VideoPractice {
    /**
     * All time values are kept as raw strings and never parsed here, so their format is whatever
     * the server sends.
     */
    private String BeginTime;
    private String EndTime;
    private String SenderName;
    private String SubjectName;
    private String Photo;
    /**
     * Renaming any field silently breaks Gson's mapping for that key, since an unmatched key is
     * ignored and the field stays at its default.
     */
    private boolean IsReservation;
    private String OpenTime;
    private String PracticeTimeTip;
    /**
     * Minute and second counts are plain ints; nothing here keeps them non-negative or relates the
     * minute fields to the second fields.
     */
    private int ContinueExpireMinutes;
    private int TalkSeconds;
    private int CancelUserID;
    private String FinishTime;
    /**
     * Proportion, Amount and OrgProportion are doubles, so a decimal from the JSON such as 0.1 is
     * stored as the nearest double, not exactly.
     */
    private double Proportion;
    private String DisplayName;
    /**
     * ID, OrgUserID, Sender, Receiver and CancelUserID are ints, so an absent key reads as 0
     * rather than null, and that 0 cannot be told apart from a real 0.
     */
    private int ID;
    private int OrgUserID;
    /**
     * Status, StatusInFact and CallStatus are three separate fields with no link kept between them
     * in this class; CallStatus is a string while the other two are ints.
     */
    private int Status;
    private int PaySeconds;
    private String CancelTime;
    private String ErrorText;
    private boolean IsCancel;
    private int PracticeStartPushCount;
    private String Channel;
    private double Amount;
    private double OrgProportion;
    private int Receiver;
    private String CallStatus;
    private boolean IsFinish;
    private int Sender;
    private boolean CanTransfer;
    private int ReservationRemainSeconds;
    private String CloseTime;
    private int RemainMinutes;
    private boolean IsTransfer;
    private String ReceiverName;
    private String LastTime;
    private String TransferTime;
    private int StatusInFact;
    /**
     * Setters serve code that builds or edits a record by hand; Gson does not call them when
     * parsing.
     */
    public void setOrgProportion(double OrgProportion) {
         this.OrgProportion = OrgProportion;
     }
     public void setStatusInFact(int StatusInFact) {
         this.StatusInFact = StatusInFact;
     }
     public void setEndTime(String EndTime) {
         this.EndTime = EndTime;
     }
     public void setSenderName(String SenderName) {
         this.SenderName = SenderName;
     }
     public void setSubjectName(String SubjectName) {
         this.SubjectName = SubjectName;
     }
     public void setBeginTime(String BeginTime) {
         this.BeginTime = BeginTime;
     }
     public void setPhoto(String Photo) {
         this.Photo = Photo;
     }
     public void setIsReservation(boolean IsReservation) {
         this.IsReservation = IsReservation;
     }
     public void setOpenTime(String OpenTime) {
         this.OpenTime = OpenTime;
     }
     public void setPracticeTimeTip(String PracticeTimeTip) {
         this.PracticeTimeTip = PracticeTimeTip;
     }
     public void setContinueExpireMinutes(int ContinueExpireMinutes) {
         this.ContinueExpireMinutes = ContinueExpireMinutes;
     }
     public void setTalkSeconds(int TalkSeconds) {
         this.TalkSeconds = TalkSeconds;
     }
     public void setCancelUserID(int CancelUserID) {
         this.CancelUserID = CancelUserID;
     }
     public void setFinishTime(String FinishTime) {
         this.FinishTime = FinishTime;
     }
     public void setProportion(double Proportion) {
         this.Proportion = Proportion;
     }
     public void setDisplayName(String DisplayName) {
         this.DisplayName = DisplayName;
     }
     public void setID(int ID) {
         this.ID = ID;
     }
     public void setOrgUserID(int OrgUserID) {
         this.OrgUserID = OrgUserID;
     }
     public void setStatus(int Status) {
         this.Status = Status;
     }
     public void setPaySeconds(int PaySeconds) {
         this.PaySeconds = PaySeconds;
     }
     public void setCancelTime(String CancelTime) {
         this.CancelTime = CancelTime;
     }
     public void setErrorText(String ErrorText) {
         this.ErrorText = ErrorText;
     }
     public void setIsCancel(boolean IsCancel) {
         this.IsCancel = IsCancel;
     }
     public void setPracticeStartPushCount(int PracticeStartPushCount) {
         this.PracticeStartPushCount = PracticeStartPushCount;
     }
     public void setChannel(String Channel) {
         this.Channel = Channel;
     }
     public void setAmount(double Amount) {
         this.Amount = Amount;
     }
     public void setReceiver(int Receiver) {
         this.Receiver = Receiver;
     }
     public void setCallStatus(String CallStatus) {
         this.CallStatus = CallStatus;
     }
     public void setIsFinish(boolean IsFinish) {
         this.IsFinish = IsFinish;
     }
     public void setSender(int Sender) {
         this.Sender = Sender;
     }
     public void setCanTransfer(boolean CanTransfer) {
         this.CanTransfer = CanTransfer;
     }
     public void setReservationRemainSeconds(int ReservationRemainSeconds) {
         this.ReservationRemainSeconds = ReservationRemainSeconds;
     }
     public void setCloseTime(String CloseTime) {
         this.CloseTime = CloseTime;
     }
     public void setRemainMinutes(int RemainMinutes) {
         this.RemainMinutes = RemainMinutes;
     }
     public void setIsTransfer(boolean IsTransfer) {
         this.IsTransfer = IsTransfer;
     }
     public void setReceiverName(String ReceiverName) {
         this.ReceiverName = ReceiverName;
     }
     public void setLastTime(String LastTime) {
         this.LastTime = LastTime;
     }
     public void setTransferTime(String TransferTime) {
         this.TransferTime = TransferTime;
     }
     /**
      * Getters return the stored field as is, so a string getter returns null when its key was
      * absent from the JSON.
      */
     public double getOrgProportion() {
         return OrgProportion;
     }

     public int getStatusInFact() {
         return StatusInFact;
     }

     public String getEndTime() {
         return EndTime;
     }

     public String getSenderName() {
         return SenderName;
     }

     public String getSubjectName() {
         return SubjectName;
     }

     public String getBeginTime() {
         return BeginTime;
     }

     public String getPhoto() {
         return Photo;
     }

     /**
      * Boolean getters put is before the whole field name, which already starts with Is, giving
      * names such as isIsReservation.
      */
     public boolean isIsReservation() {
         return IsReservation;
     }

     public String getOpenTime() {
         return OpenTime;
     }

     public String getPracticeTimeTip() {
         return PracticeTimeTip;
     }

     public int getContinueExpireMinutes() {
         return ContinueExpireMinutes;
     }

     public int getTalkSeconds() {
         return TalkSeconds;
     }

     public int getCancelUserID() {
         return CancelUserID;
     }

     public String getFinishTime() {
         return FinishTime;
     }

     public double getProportion() {
         return Proportion;
     }

     public String getDisplayName() {
         return DisplayName;
     }

     public int getID() {
         return ID;
     }

     public int getOrgUserID() {
         return OrgUserID;
     }

     public int getStatus() {
         return Status;
     }

     public int getPaySeconds() {
         return PaySeconds;
     }

     public String getCancelTime() {
         return CancelTime;
     }

     public String getErrorText() {
         return ErrorText;
     }

     /**
      * Returns false both when the key held false and when it was absent.
      */
     public boolean isIsCancel() {
         return IsCancel;
     }

     public int getPracticeStartPushCount() {
         return PracticeStartPushCount;
     }

     public String getChannel() {
         return Channel;
     }

     public double getAmount() {
         return Amount;
     }

     public int getReceiver() {
         return Receiver;
     }

     public String getCallStatus() {
         return CallStatus;
     }

     /**
      * Like every other boolean field here, reads false when the JSON had no IsFinish key.
      */
     public boolean isIsFinish() {
         return IsFinish;
     }

     public int getSender() {
         return Sender;
     }

     public boolean isCanTransfer() {
         return CanTransfer;
     }

     public int getReservationRemainSeconds() {
         return ReservationRemainSeconds;
     }

     public String getCloseTime() {
         return CloseTime;
     }

     public int getRemainMinutes() {
         return RemainMinutes;
     }

     public boolean isIsTransfer() {
         return IsTransfer;
     }

     public String getReceiverName() {
         return ReceiverName;
     }

     public String getLastTime() {
         return LastTime;
     }

     /**
      * Last accessor; Gson also skips these methods when writing the object back to JSON and reads
      * the fields directly.
      */
     public String getTransferTime() {
         return TransferTime;
     }

}
