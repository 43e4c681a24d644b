package facedetection

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.concurrent.ExecutionException

/**
 * ML Kit face detection, run synchronously: [detect] waits for the detector's task, so it must not
 * be called on the main thread (the wait then fails with IllegalStateException, reported as an
 * [Result.Error]). Classification is on, for the eye and smile probabilities the face checks use.
 */
class FaceDetectorWrapper(
    private val detector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .build()
    ),
) {
    sealed class Result {
        class Success(val faces: List<Face>) : Result()

        /** The detection failed; an ML Kit failure is given as its MlKitException. */
        class Error(val exception: Exception) : Result()
    }

    fun detect(image: InputImage): Result = try {
        Result.Success(Tasks.await(detector.process(image)))
    } catch (e: ExecutionException) {
        Result.Error(e.cause as? MlKitException ?: e)
    } catch (e: Exception) {
        Result.Error(e)
    }

    fun release() {
        detector.close()
    }
}
