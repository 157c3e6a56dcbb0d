package com.quaririo.fleet.ui.auth

import androidx.annotation.StringRes

data class LoginFormState(
    val username: String = "",
    val password: String = "",
    val isSubmitting: Boolean = false,
    @StringRes val errorRes: Int? = null,
)
