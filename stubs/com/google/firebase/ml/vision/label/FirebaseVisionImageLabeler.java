// Stand-in for ML Kit's FirebaseVisionImageLabeler (firebase-ml-vision): labels an image from its
// own pixels, read with javax.imageio. Each label's confidence is 0.5 plus the fraction of the
// pixels that show it (capped at 1), so with a 0.75 threshold a label needs a quarter of them:
//   Sky    - blue pixels in the top third of the image
//   Blue   - blue pixels in the whole image
//   Plant  - green pixels
//   Dark   - pixels whose luminance is below a quarter of full white
//   Bright - pixels whose luminance is above 85% of full white
// Labels below the options' threshold are dropped; the rest come most confident first.
package com.google.firebase.ml.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class FirebaseVisionImageLabeler {
    private static final int MAX_SAMPLES_PER_SIDE = 200;

    private final FirebaseVisionOnDeviceImageLabelerOptions options;

    public FirebaseVisionImageLabeler(FirebaseVisionOnDeviceImageLabelerOptions options) {
        this.options = options;
    }

    /** The returned task is already complete; its listeners still run on the main thread. */
    public Task<List<FirebaseVisionImageLabel>> processImage(FirebaseVisionImage image) {
        try {
            BufferedImage pixels = ImageIO.read(image.getFile());
            if (pixels == null)
                throw new IOException("Unreadable image: " + image.getFile());
            return Tasks.forResult(label(pixels));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private List<FirebaseVisionImageLabel> label(BufferedImage pixels) {
        int width = pixels.getWidth(), height = pixels.getHeight();
        int stepX = Math.max(1, width / MAX_SAMPLES_PER_SIDE), stepY = Math.max(1, height / MAX_SAMPLES_PER_SIDE);
        int total = 0, top = 0, blue = 0, topBlue = 0, green = 0, dark = 0, bright = 0;
        float[] hsb = new float[3];

        for (int y = 0; y < height; y += stepY) {
            boolean inTop = y < height / 3;
            for (int x = 0; x < width; x += stepX) {
                int rgb = pixels.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                float luminance = (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
                Color.RGBtoHSB(r, g, b, hsb);
                float hue = hsb[0] * 360f;
                boolean colored = hsb[1] > 0.2f && hsb[2] > 0.3f;
                boolean isBlue = colored && hue >= 180f && hue < 260f;

                total++;
                if (inTop) top++;
                if (isBlue) blue++;
                if (isBlue && inTop) topBlue++;
                if (colored && hue >= 70f && hue < 170f) green++;
                if (luminance < 0.25f) dark++;
                if (luminance > 0.85f) bright++;
            }
        }

        List<FirebaseVisionImageLabel> labels = new ArrayList<>();
        add(labels, "Sky", topBlue, top);
        add(labels, "Blue", blue, total);
        add(labels, "Plant", green, total);
        add(labels, "Dark", dark, total);
        add(labels, "Bright", bright, total);
        Collections.sort(labels, new Comparator<FirebaseVisionImageLabel>() {
            @Override
            public int compare(FirebaseVisionImageLabel a, FirebaseVisionImageLabel b) {
                return Float.compare(b.getConfidence(), a.getConfidence());
            }
        });
        return labels;
    }

    private void add(List<FirebaseVisionImageLabel> labels, String text, int count, int of) {
        if (count == 0 || of == 0)
            return;
        float confidence = Math.min(1f, 0.5f + (float) count / of);
        if (confidence >= options.getConfidenceThreshold())
            labels.add(new FirebaseVisionImageLabel(text, confidence));
    }
}
