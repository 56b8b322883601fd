/*
 * Pairs a history Allowance with the MessageSedex it belongs to. Both are set through setters, and
 * toString shows the Sedex record number. getClone copies a few properties of each part into new
 * objects.
 */
package ch.brisaren.model;

import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.classesXML.allowanceHistory.MessageSedex;

public class CompleteHistoryAllowanceContainer {

    private Allowance allowance = null;
    private MessageSedex messageSedex = null;

    public Allowance getAllowance() {
        return allowance;
    }

    /**
     * Only the two allowance properties and the four message properties below are copied. The new
     * message comes from this container's messageSedex, not from the allowance's own message. One
     * message instance is attached both to the cloned allowance and to the clone container, so a
     * change made through either one shows in the other.
     */
    public CompleteHistoryAllowanceContainer getClone() {
        Allowance allowanceClone = new Allowance();
        allowanceClone.setAllowanceNumber(allowance.getAllowanceNumber());
        allowanceClone.setOriginalPrefix(allowance.getOriginalPrefix());
        MessageSedex messageSedexClone = new MessageSedex();
        messageSedexClone.setDateEnvoi(getMessageSedex().getDateEnvoi());
        messageSedexClone.setRecordNumberSedex(getMessageSedex().getRecordNumberSedex());
        messageSedexClone.setReturnCode(getMessageSedex().getReturnCode());
        messageSedexClone.setTypeMessage(getMessageSedex().getTypeMessage());
        allowanceClone.setMessageSedex(messageSedexClone);
        CompleteHistoryAllowanceContainer completeHistoryAllowanceClone = new CompleteHistoryAllowanceContainer();
        completeHistoryAllowanceClone.setAllowance(allowanceClone);
        completeHistoryAllowanceClone.setMessageSedex(messageSedexClone);
        return completeHistoryAllowanceClone;
    }

    public MessageSedex getMessageSedex() {
        return messageSedex;
    }

    public void setAllowance(Allowance allowance) {
        this.allowance = allowance;
    }

    public void setMessageSedex(MessageSedex message) {
        messageSedex = message;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when no message has been set.
        return messageSedex.getRecordNumberSedex();
    }

}
