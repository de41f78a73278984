/*
 * Pairs a list of accepted-task records with a total count that is kept as a separate field.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

public class UserAcceptInfoList implements Serializable {
    public int totalCount;
    public List<UserAcceptInfo> userAcceptInfos;
}
