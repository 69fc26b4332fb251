package com.valronia.player

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The host's part that Robolectric lacks: decoders for the stand-in panel's clip (H.264 video,
 * AAC audio). They pass the video through and give silence for the audio, which is enough for ExoPlayer to reach READY.
 */
object Decoders {
    fun register() {
        add("avc", MediaFormat.createVideoFormat("video/avc", 1920, 1080),
            CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel52 })
        add("aac", MediaFormat.createAudioFormat("audio/mp4a-latm", 48_000, 2),
            CodecProfileLevel().apply { profile = CodecProfileLevel.AACObjectLC })
    }

    private fun add(name: String, format: MediaFormat, level: CodecProfileLevel) {
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("stand-in.$name.decoder").setIsEncoder(false)
                .setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(false).setProfileLevels(arrayOf(level))
                        .apply { if (name == "avc") setColorFormats(intArrayOf(0x7f420888)) }.build()
                ).build()
        )
        ShadowMediaCodec.addDecoder("stand-in.$name.decoder", ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output ->
            // An AAC frame of the clip decodes to 1024 mono 16-bit samples: silence here. The video
            // samples pass as they are.
            if (name == "aac") output.put(ByteArray(2048)).also { input.position(input.limit()) } else output.put(input)
        })
    }
}
