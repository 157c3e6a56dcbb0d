package com.quaririo.fleet.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val primary = Color(0xFF1565C0)

val statusRun = Color(0xFF2E7D32)
val statusIdle = Color(0xFFF9A825)
val statusPark = Color(0xFFC62828)
val statusNoGps = Color(0xFF2196F3)
val statusOffline = Color(0xFF9E9E9E)

@Composable
fun GpsFleetTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = primary), content = content)
}
