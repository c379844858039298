// Stand-in for the VHall live SDK (com.vhall.business.data.Survey), written for this project from its callers.
package com.vhall.business.data;

public class Survey {

    public String surveyid;
    public String subject;
}
