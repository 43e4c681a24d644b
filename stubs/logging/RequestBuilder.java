// Stands for the builder of ML Kit's internal logging message of a detection result (not served here).
package logging;

import java.util.ArrayList;
import java.util.List;

public final class RequestBuilder {
    private final List<FaceList.Face> faces = new ArrayList<>();

    public RequestBuilder add(FaceList.Face face) {
        faces.add(face);
        return this;
    }

    public FaceList build() {
        return new FaceList(new ArrayList<>(faces));
    }
}
