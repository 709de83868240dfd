package com.solvotec.yfyandroid.entity.vacation;

public  class VacationGroup {

    public int category;//0:title,1:item
    public String data;//年假2015-05-15 - 2015-06-31 14.0天
    public int daynums;//剩余天数
    public int state;
    public String name;//审批人,申请人...

}
