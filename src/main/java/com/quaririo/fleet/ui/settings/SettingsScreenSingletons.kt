/*
 * Holds the settings list's composable lambdas as properties of a singleton object. Each lambda is
 * therefore created once and can be passed as the same instance wherever it is used.
 */
package com.quaririo.fleet.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.quaririo.fleet.R

/** Stateless composable lambdas shared by the settings screen. */
@Suppress("unused")
object SettingsScreenSingletons {
    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content. The
     * header text is read from the string resource during composition.
     */
    internal val dataUpdateHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.section_data_update))
    }
    internal val permissionsHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.section_permissions))
    }
    /**
     * The RowScope receiver matches a button's content slot, so this lambda can be passed as a
     * button label.
     */
    internal val logoutButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_logout))
    }
    internal val alarmTypesHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.section_alarm_types))
    }
    /**
     * The spinner is centered in a full-width box padded 24dp on every side, so the row takes up
     * space in the list.
     */
    internal val alarmsLoadingRow: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.btn_retry))
    }
    /**
     * This has the same body as permissionsDivider but is a separate property, so it is a distinct
     * instance.
     */
    internal val dataUpdateDivider: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
    }
    internal val permissionsDivider: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
    }
}
