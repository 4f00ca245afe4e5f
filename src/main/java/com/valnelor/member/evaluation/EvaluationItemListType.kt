package com.valnelor.member.evaluation

import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic list type at runtime so Gson builds EvaluationItem elements.
 */
class EvaluationItemListType: TypeToken<List<MBREvaluationFragment.EvaluationItem>>() {
}
