/*
 * Serializable bundle of e-mail notification settings. It holds one UpdateEmailNotification value
 * and seven UpdateNotifications values, one each for likes, visitors, matches, messages,
 * purchases, offers and promotions, and tips and tricks. Every field is a plain getter and setter
 * pair with no defaults or validation, so a category that was never set reads back as null. The
 * fields are independent, and setting one never touches another.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.UpdateEmailNotification;
import com.quarenor.model.constant.UpdateNotifications;

import java.io.Serializable;

public class EmailNotifications implements Serializable {

    /**
     * This is the fixed stream version. Changing it breaks deserialization of instances written
     * with the old value.
     */
    private static final long serialVersionUID = -8217593207126705063L;

    /**
     * Its type differs from the seven category fields, so the compiler rejects mixing it up with
     * them. It stays null until setUpdateMail runs.
     */
    private UpdateEmailNotification updateMail;
    private UpdateNotifications notificationLikeMail;
    private UpdateNotifications notificationVisitorMail;
    private UpdateNotifications notificationMatchMail;
    private UpdateNotifications notificationMessageMail;
    /**
     * The accessors for this field keep its plural spelling, getNotificationsPurchase and
     * setNotificationsPurchase, unlike the other categories.
     */
    private UpdateNotifications notificationsPurchase;
    private UpdateNotifications offersAndPromotionsMail;
    private UpdateNotifications tipsAndTricksMail;


    public UpdateEmailNotification getUpdateMail() {
        return updateMail;
    }

    public void setUpdateMail(UpdateEmailNotification aUpdateMail) {
        updateMail = aUpdateMail;
    }

    public UpdateNotifications getNotificationLikeMail() {
        return notificationLikeMail;
    }

    public void setNotificationLikeMail(UpdateNotifications aNotificationLikeMail) {
        notificationLikeMail = aNotificationLikeMail;
    }

    public UpdateNotifications getNotificationVisitorMail() {
        return notificationVisitorMail;
    }

    public void setNotificationVisitorMail(UpdateNotifications aNotificationVisitorMail) {
        notificationVisitorMail = aNotificationVisitorMail;
    }

    public UpdateNotifications getNotificationMatchMail() {
        return notificationMatchMail;
    }

    public void setNotificationMatchMail(UpdateNotifications aNotificationMatchMail) {
        notificationMatchMail = aNotificationMatchMail;
    }

    public UpdateNotifications getNotificationMessageMail() {
        return notificationMessageMail;
    }

    public void setNotificationMessageMail(UpdateNotifications aNotificationMessageMail) {
        notificationMessageMail = aNotificationMessageMail;
    }

    public UpdateNotifications getNotificationsPurchase() {
        return notificationsPurchase;
    }

    public void setNotificationsPurchase(UpdateNotifications aNotificationsPurchase) {
        notificationsPurchase = aNotificationsPurchase;
    }

    public UpdateNotifications getOffersAndPromotionsMail() {
        return offersAndPromotionsMail;
    }

    public void setOffersAndPromotionsMail(UpdateNotifications aOffersAndPromotionsMail) {
        offersAndPromotionsMail = aOffersAndPromotionsMail;
    }

    public UpdateNotifications getTipsAndTricksMail() {
        return tipsAndTricksMail;
    }

    public void setTipsAndTricksMail(UpdateNotifications aTipsAndTricksMail) {
        tipsAndTricksMail = aTipsAndTricksMail;
    }
}
