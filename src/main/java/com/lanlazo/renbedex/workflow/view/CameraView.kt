package com.lanlazo.renbedex.workflow.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.ImageConverter
import com.lanlazo.renbedex.core.RenbeDexSettings
import java.io.File
import video.writer.VideoWriter

/**
 * A capture screen's camera: shows the preview of the camera its step asks for (back for
 * documents, front for faces) and hands each preview frame (NV21) to the screen. Works on
 * android.hardware.Camera, whose preview frames come as NV21 on the thread that opened it.
 */
@Suppress("DEPRECATION")
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SurfaceView(context, attrs), SurfaceHolder.Callback, Camera.PreviewCallback {

    /** The open camera, or null before [start] and after [stop]. */
    var camera: Camera? = null
        private set
    private var rotation = 0
    private var surfaceReady = false
    private var onFrame: ((Frame) -> Unit)? = null
    private var onReady: (() -> Unit)? = null
    private val torch = MutableLiveData(false)

    /** Whether the session is being recorded: each preview frame goes to [videoWriter] (H.264 in MP4). */
    var isRecording = false
        private set
    private var videoWriter: VideoWriter? = null

    init {
        holder.addCallback(this)
    }

    /** The camera's torch: on or off, as the camera has it. */
    fun getTorchEvents(): LiveData<Boolean> = torch

    /**
     * Opens the camera [settings] name and starts its preview once the surface is there; [onReady]
     * runs when the preview runs, [onFrame] for every frame after. False when there is no such camera.
     */
    fun start(settings: RenbeDexSettings.Camera, onReady: () -> Unit, onFrame: (Frame) -> Unit): Boolean {
        val facing = if (settings.profile == RenbeDexSettings.Camera.Profile.FACE_FRONT_CAMERA) {
            Camera.CameraInfo.CAMERA_FACING_FRONT
        } else {
            Camera.CameraInfo.CAMERA_FACING_BACK
        }
        val info = Camera.CameraInfo()
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: return false
        rotation = info.orientation
        camera = Camera.open(id)
        this.onReady = onReady
        this.onFrame = onFrame
        if (surfaceReady) startPreview()
        return true
    }

    /** Stops the preview and releases the camera; no frame comes after this. */
    fun stop() {
        onFrame = null
        videoWriter?.drainEncoder(true)
        videoWriter = null
        isRecording = false
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
        torch.value = false
    }

    /** Turns the torch on or off, where the camera has one. */
    fun setTorch(on: Boolean) {
        val camera = camera ?: return
        val parameters = camera.parameters
        val mode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            camera.parameters = parameters
            torch.value = on
        }
    }

    fun startRecording() {
        isRecording = true
        videoWriter = VideoWriter(RenbeDexSettings.Camera.VideoRecord(), File(context.cacheDir, "renbedex_session.mp4").path)
    }

    private fun startPreview() {
        val camera = camera ?: return
        camera.setPreviewDisplay(holder)
        camera.setPreviewCallback(this)
        camera.startPreview()
        onReady?.invoke()
        onReady = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        stop()
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val frame = PreviewFrame(data, Size(size.width, size.height), rotation)
        videoWriter?.let { writer ->
            val jpeg = ImageConverter.encodeNv21ToJpeg(frame, 100)
            val canvas = writer.inputSurface.lockHardwareCanvas()
            canvas.drawBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size), null, Rect(0, 0, canvas.width, canvas.height), null)
            writer.inputSurface.unlockCanvasAndPost(canvas)
            writer.drainEncoder(false)
        }
        onFrame?.invoke(frame)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    /** One NV21 preview frame; the camera owns its buffer, so closing it keeps nothing to free. */
    private class PreviewFrame(private val bytes: ByteArray, private val size: Size, private val rotation: Int) : Frame {
        override fun close() = Unit
        override fun getBytes(): ByteArray = bytes
        override fun getSize(): Size = size
        override fun getFormat(): Int = ImageFormat.NV21
        override fun getRotation(): Int = rotation
    }
}
