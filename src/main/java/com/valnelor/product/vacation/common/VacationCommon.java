package com.valnelor.product.vacation.common;

public final class VacationCommon {
}
