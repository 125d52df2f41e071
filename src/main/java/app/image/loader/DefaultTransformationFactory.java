/*
 * Creates a ConcurrentFetcher for each image request and hands every one the same EXIF orientation
 * policy and the same limiter, built once from maxParallelism.
 */
package app.image.loader;

public final class DefaultTransformationFactory implements TransformationFactory {
    public final ExifOrientationPolicy policy;
    public final g7.i_2 limiter;

    public DefaultTransformationFactory(int maxParallelism, ExifOrientationPolicy exifOrientationPolicy) {
        this.policy = exifOrientationPolicy;
        int segmentSize = g7.j_2.a;
        this.limiter = new g7.i_2(maxParallelism, 0);
    }

    @Override
    public final SuspendTransformation createTransformation(Y0.m_2 imageRequest, e1.m_2 options) {
        return new ConcurrentFetcher(imageRequest.a, options, this.limiter, this.policy);
    }

    /**
     * Any two instances compare equal whatever their policy or parallelism, and hashCode uses the
     * class hash to stay consistent with that.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DefaultTransformationFactory;
    }

    @Override
    public final int hashCode() {
        return DefaultTransformationFactory.class.hashCode();
    }
}
