/*
 * Declares an empty final class in the res package.
 */
package in.velvilio.android.factbook.res;

public final class ResourcesPlaceholder {
}
