package detector.mapping;

import android.util.Log;

import logging.DetectorMode;
import logging.DetectorOptions;
import logging.DetectorOptionsBuilder;
import logging.FaceBuilder;
import logging.FaceList;
import logging.RequestBuilder;
import logging.TypeConverters;

import options.DetectorConfig;

import results.FaceResults;

/**
 * Converts detector results and configuration into logging objects.
 */
public final class ObjectMappers {

  /**
   * @param faceDetectionResult detection result whose entries are converted
   * @return list built from one entry per detected item
   */
  public static FaceList toFaceList(FaceResults faceDetectionResult) {
    // One entry is added per detected face, in the order returned. No detected faces gives an
    // empty list.
    RequestBuilder faceList = new RequestBuilder();
    for (FaceResults.Face face : faceDetectionResult.getFaces()) {
      FaceBuilder f = new FaceBuilder();
      f.setType(TypeConverters.convert(face.getType()));
      f.setScore(face.getConfidence());

      faceList.add(f.build());
    }
    return faceList.build();
  }
  
  /**
   * Maps the detector configuration to its logging options; an unknown mode is logged and left unspecified.
   *
   * @param detectorConfig detector configuration
   * @return options object for logging
   */
  public static DetectorOptions toDetectorOptions(DetectorConfig detectorConfig) {
    DetectorOptionsBuilder options = new DetectorOptionsBuilder();

    int detectorMode = detectorConfig.getMode();
    DetectorMode mode;
    // Only 1 and 2 map to a mode. Zero, negatives and any other value take the default branch,
    // which does not throw.
    switch (detectorMode) {
      case 1:
        mode = DetectorMode.STREAM;
        break;
      case 2:
        mode = DetectorMode.SINGLE_IMAGE;
        break;
      default:
        Log.e("ObjectsLoggingUtils", "Unexpected detector mode: " + detectorMode);
        mode = DetectorMode.MODE_UNSPECIFIED;
        break;
    }
    options.setMode(mode);

    // Classification and landmark modes are copied through as given, without the check applied to
    // the mode.
    options.setClassificationMode(detectorConfig.getClassificationMode());
    options.setLandmarkMode(detectorConfig.getLandmarkMode());

    return options.build();
  }  
}
