/*
 * Draws one HistoryPoint as a tappable list row followed by a thin divider. The point's fields are
 * spread over four side-by-side columns: the row number and a status icon turned by heading, then
 * time and speed with optional track lines, then a compass label with optional satellite, fuel and
 * temperature figures, then a license badge shown only under a status and speed condition. Null or
 * blank optional values are dropped, so rows can differ in height. The caller supplies the click
 * action and the optional row number.
 */
package com.quaririo.fleet.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.CreditCardOff
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quaririo.fleet.R
import com.quaririo.fleet.constants.headingToCompassLabel
import com.quaririo.fleet.data.model.HistoryPoint

/**
 * ListView cell ของ History Tracking — Row เดียว:
 *  [ลำดับ] [DirIcon·บน] | [DateTime ใหญ่] / [ความเร็ว SubText] | [ทิศ · 🛰N SubText] [⛽ · 🌡 SubText] | [license badge]
 * ตามด้วยเส้นคั่นด้านล่าง
 */
@Composable
fun HistoryListItem(
    point: HistoryPoint,
    rowNumber: Int? = null,                   // รายการลำดับ 1,2,3,...
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The click handler sits on the outer Column, so the padded content and the divider below it
    // form one tap target.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() },
    ) {
        // Row ของข้อมูล — padding ภายใน
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
        // [1] ลำดับ + ทิศทาง icon (บน)
        Column(
            modifier = Modifier.width(44.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // With a null rowNumber only the icon appears, still centred in the fixed 44 dp
            // column.
            if (rowNumber != null) {
                Text(
                    text = rowNumber.toString(),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The same heading value also feeds the compass label in the third column, so the
            // icon's turn and the label come from one number.
            StatusDirectionIcon(
                status = point.status,
                rotation = point.heading,
                size = 30.dp,
            )
        }

        Spacer(Modifier.width(8.dp))

        // [2] Date + ความเร็ว
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = point.gpsTime,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
            )
            // toInt truncates rather than rounds, so a speed of 42.9 shows as 42.
            Text(
                text = stringResource(R.string.format_speed_kmh, point.speed.toInt()),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // track1 + track3 — สีเขียว แสดงเฉพาะเมื่อมีค่า (ไม่ว่าง)
            point.track1?.takeIf { it.isNotBlank() }?.let { t1 ->
                Text(
                    text = t1,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF2E7D32),
                )
            }
            // Like track1, a null or whitespace-only track3 adds no line at all.
            point.track3?.takeIf { it.isNotBlank() }?.let { t3 ->
                Text(
                    text = t3,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF2E7D32),
                )
            }
        }

        // The third column has no weight, so it takes only its content width while the weighted
        // second column absorbs the rest of the row.
        Spacer(Modifier.width(8.dp))

        // [3] ทิศ + satellites (ขวา 1)
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // heading + satellite (row 1)
            val row1Parts = buildList {
                add(headingToCompassLabel(point.heading))
                // The heading label is always added, so this first line always shows; the
                // satellite count joins it only when numSats is non-null, giving the label
                // followed by " · 🛰 9" for nine satellites.
                point.numSats?.let { add("🛰 $it") }
            }
            Text(
                text = row1Parts.joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // fuel + temperature (row 2) — แสดงเฉพาะที่มี
            val row2Parts = buildList {
                // Fuel is truncated to a whole percent, so 87.6 becomes "⛽ 87%", while temperature
                // is printed as stored.
                point.fuelLeft?.let { add("⛽ ${it.toInt()}%") }
                point.temperature?.let { add("🌡 $it°C") }
            }
            // When both fuel and temperature are null, the second line is left out instead of
            // showing an empty Text.
            if (row2Parts.isNotEmpty()) {
                Text(
                    text = row2Parts.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // [4] Badge license (dlt_synch==1 + speed>=5)
        if (point.dltSynch == 1 && point.speed >= 5.0) {
            // The spacer is inside the condition, so no trailing gap is left when the badge is
            // hidden; a point with dltSynch 1 and speed 4.9 gets neither.
            Spacer(Modifier.width(8.dp))
            val licenseIcon = if (point.driverLicenseSwiped) Icons.Filled.CreditCard else Icons.Filled.CreditCardOff
            // The content description follows the same swiped flag as the icon and the tint, so
            // screen readers get the state the colour shows.
            val licenseCd = stringResource(
                if (point.driverLicenseSwiped) R.string.cd_license_swiped else R.string.cd_license_not_swiped,
            )
            // เขียว = รูดบัตรแล้ว, แดง = ยังไม่รูดบัตร
            val badgeColor = if (point.driverLicenseSwiped) Color(0xFF2E7D32) else Color(0xFFC62828)
            Icon(
                imageVector = licenseIcon,
                contentDescription = licenseCd,
                modifier = Modifier.size(18.dp),
                tint = badgeColor,
            )
        }
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
    }
}
