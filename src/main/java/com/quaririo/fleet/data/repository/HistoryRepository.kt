/*
 * Fetches one page of history from HistoryApi for a group or IMEI within a start/end date and time
 * window, mapping the query's from/to fields onto start/end parameters. Defaults request page 1
 * with up to 1000 records.
 */
package com.quaririo.fleet.data.repository

import com.quaririo.fleet.data.api.HistoryApi
import com.quaririo.fleet.data.model.HistoryQuery
import com.quaririo.fleet.data.model.HistoryResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class HistoryRepository @Inject constructor(
    private val api: HistoryApi
) {
    suspend fun fetchHistory(
        query: HistoryQuery,
        page: Int = 1,
        perPage: Int = 1000
    ): HistoryResponse =
        try {
            api.history(
                groupId = query.groupId,
                imei = query.imei,
                startDate = query.fromDate,
                startTime = query.fromTime,
                endDate = query.toDate,
                endTime = query.toTime,
                page = page,
                perPage = perPage
            )
        } catch (e: HttpException) {
            // HTTP errors are rethrown as a plain Exception carrying the status code and error
            // body, with the HttpException kept as the cause; other failures propagate unchanged.
            val body = e.response()?.errorBody()?.string()
            throw Exception("HTTP ${e.code()}: $body", e)
        }
}
