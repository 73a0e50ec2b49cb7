/*
 * Declares an empty final class with no fields or methods.
 */
package uk.co.dalsano.karlfish;

public final class DolphinSpleefAPI {
}
