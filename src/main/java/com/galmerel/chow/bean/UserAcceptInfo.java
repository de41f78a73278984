/*
 * Adds the publisher's image, name and nickname and an accept type to a published-task record, as
 * seen from the accepting side.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class UserAcceptInfo extends UserPublishInfo implements Serializable {
    public String acceptType;
    public String publisherImg;
    public String publisher;
    public String publisherNick;
}
