package push

import ab.AppStateRepository
import api.DeviceApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import network.handle
import usecase.UseCase

/**
 * Registers the device's stored push token with the backend for the signed-in user (the token
 * the push service handed over last). With no token yet there is nothing to register.
 */
class UpdatePushTokenUseCase(
    private val deviceApi: DeviceApi,
    private val appStateRepository: AppStateRepository,
) : UseCase<Unit?, UpdatePushTokenUseCase.Result>() {
    sealed class Result {
        data object Success : Result()

        /** The token could not be stored: no answer, or the backend refused it. */
        data object Failure : Result()
    }

    override suspend fun run(params: Unit?): Result {
        val token = appStateRepository.currentState().fcmToken ?: return Result.Success
        var result: Result = Result.Failure
        deviceApi.registerDeviceToken(RegisterDeviceTokenRequestJson(device = DeviceJson(deviceToken = token)))
            .handle(onSuccess = { result = Result.Success }, onFailure = {}, onError = {})
        return result
    }
}
