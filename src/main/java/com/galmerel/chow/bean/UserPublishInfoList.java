/*
 * Pairs a list of published-task records with a total count that is kept as a separate field.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

public class UserPublishInfoList implements Serializable {
    public int totalCount;
    public List<UserPublishInfo> userPublishInfos;
}
