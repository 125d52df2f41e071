/*
 * Builds a SuspendTransformation for a request and its options; DefaultTransformationFactory
 * implements it.
 */
package app.image.loader;

public interface TransformationFactory {
    SuspendTransformation createTransformation(Y0.m_2 imageRequest, e1.m_2 options);
}
