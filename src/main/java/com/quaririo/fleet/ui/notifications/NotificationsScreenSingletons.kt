package com.quaririo.fleet.ui.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quaririo.fleet.R

object NotificationsScreenSingletons {
	/** Label content for the "mark all read" text button. */
	internal val markAllReadButtonLabel: @Composable (RowScope.() -> Unit) = {
		Text(stringResource(R.string.btn_mark_all_read))
	}
}
