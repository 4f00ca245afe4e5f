package com.valnelor.member.pridaDex.viewModel

/**
 * Always returns 1, whatever the caller's state.
 */
internal object GetNumberIdLambda : () -> Int {
    override fun invoke(): Int = 1
}
