package com.solvotec.yfyandroid.entity.vacation;

import java.io.Serializable;

public class VacationDetailsInfo implements Serializable{
}
