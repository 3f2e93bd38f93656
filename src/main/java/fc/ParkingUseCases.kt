/*
 * Wraps the parking API's licence-plate and reservation calls as use cases. Each run executes its
 * call synchronously and maps a successful response to Success and an IOException to Offline. Any
 * other failed response becomes an error: the plate use cases keep the parsed ApiError, while the
 * reservation ones keep only its user message, wrapped in an Exception. Other exceptions are not
 * caught and leave run.
 */
package fc

import cc.ParkingApi
import com.mitanix.base.domain.entity.ApiError
import org.joda.time.DateTime
import request.apiError
import usecase.UseCase
import java.io.IOException


/** Adds a licence plate to the signed-in user's plates ([Params.isDefault]: make it the active one). */
class AddLicensePlateUseCase(private val api: ParkingApi) :
    UseCase<AddLicensePlateUseCase.Params, AddLicensePlateUseCase.Result>() {

    data class Params(val licensePlate: String, val isDefault: Boolean?)

    sealed class Result {
        data object Success : Result()
        data object Offline : Result()
        data class Failure(val error: ApiError) : Result()
    }

    override suspend fun run(params: Params): Result = try {
        // A null isDefault is sent as false. For example, Params("AB123", null) posts
        // is_default=false, so the body always holds a boolean.
        val response = api.addLicensePlate(mapOf("license_plate" to params.licensePlate, "is_default" to (params.isDefault == true))).execute()
        // Any unsuccessful status code, whatever its value, becomes Failure with the error read
        // from the response.
        if (response.isSuccessful) Result.Success else Result.Failure(response.apiError())
    } catch (e: IOException) {
        Result.Offline
    }
}

/** Changes one of the user's plates: its number and whether it is the active one. */
class EditLicensePlateUseCase(private val api: ParkingApi) :
    UseCase<EditLicensePlateUseCase.Request, EditLicensePlateUseCase.Result>() {

    data class Request(val licensePlate: String, val id: String, val active: Boolean)

    sealed class Result {
        data object Success : Result()
        data object Offline : Result()
        data class Error(val error: ApiError) : Result()
    }

    override suspend fun run(params: Request): Result = try {
        // The id goes in the call's path argument rather than the body, and the body uses the key
        // is_active where adding a plate uses is_default.
        val response = api.editLicensePlate(params.id, mapOf("license_plate" to params.licensePlate, "is_active" to params.active)).execute()
        if (response.isSuccessful) Result.Success else Result.Error(response.apiError())
    } catch (e: IOException) {
        Result.Offline
    }
}

/** Deletes one of the user's plates. */
class DeleteLicensePlateUseCase(private val api: ParkingApi) :
    UseCase<DeleteLicensePlateUseCase.Request, DeleteLicensePlateUseCase.Result>() {

    data class Request(val id: String)

    sealed class Result {
        data object Success : Result()
        data object Offline : Result()
        data class Error(val error: ApiError) : Result()
    }

    override suspend fun run(params: Request): Result = try {
        // Unlike the edit call, no body is sent; the id alone picks the plate.
        val response = api.deleteLicensePlate(params.id).execute()
        if (response.isSuccessful) Result.Success else Result.Error(response.apiError())
    } catch (e: IOException) {
        Result.Offline
    }
}

/** Deletes one of the user's parking reservations. */
class DeleteParkingReservationUseCase(private val api: ParkingApi) :
    UseCase<DeleteParkingReservationUseCase.Request, DeleteParkingReservationUseCase.Result>() {

    data class Request(val userUuid: String, val reservationUuid: String)

    sealed class Result {
        data object Success : Result()
        data object Offline : Result()
        /**
         * Holds an Exception whose message is the backend's user_message, which can be null.
         */
        data class Error(val error: Exception) : Result()
    }

    override suspend fun run(params: Request): Result = try {
        val response = api.deleteParkingReservation(params.userUuid, params.reservationUuid).execute()
        // Only the user message survives, so callers cannot see the status code.
        if (response.isSuccessful) Result.Success else Result.Error(Exception(response.apiError().user_message))
    } catch (e: IOException) {
        Result.Offline
    }
}

/** Gives a reserved parking spot back for a time, so others may park there. */
class ReleaseParkingReservationUseCase(private val api: ParkingApi) :
    UseCase<ReleaseParkingReservationUseCase.Request, ReleaseParkingReservationUseCase.Result>() {

    /** The time the spot is given back for. */
    sealed class ReleaseTime {
        abstract val from: DateTime
        abstract val to: DateTime

        /** From now to the end of today. */
        data object Today : ReleaseTime() {
            /**
             * These getters read the clock on each access, so the times are taken when run builds
             * the body, not when the Request is made.
             */
            override val from: DateTime get() = DateTime.now()
            /**
             * Midnight at the start of tomorrow in the default zone. For example, a release at
             * 15:20 runs from 15:20 to the next day's 00:00.
             */
            override val to: DateTime get() = DateTime.now().withTimeAtStartOfDay().plusDays(1)
        }

        /** From [from] up to (not including) [to]. */
        data class Range(override val from: DateTime, override val to: DateTime) : ReleaseTime()
    }

    data class Request(val userUuid: String, val reservationUuid: String, val releaseTime: ReleaseTime)

    sealed class Result {
        data object Success : Result()
        data object Offline : Result()
        data class Error(val error: Exception) : Result()
    }

    override suspend fun run(params: Request): Result = try {
        // toString writes each bound as ISO 8601 text with milliseconds and the DateTime's own
        // offset; a Range keeps whatever zone its values carry.
        val body = mapOf("from" to params.releaseTime.from.toString(), "to" to params.releaseTime.to.toString())
        val response = api.releaseParkingReservation(params.userUuid, params.reservationUuid, body).execute()
        // A non-2xx response becomes an Error carrying the backend's user message; the spot is
        // then not released.
        if (response.isSuccessful) Result.Success else Result.Error(Exception(response.apiError().user_message))
    } catch (e: IOException) {
        Result.Offline
    }
}
