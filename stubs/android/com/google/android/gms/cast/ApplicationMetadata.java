/*
 * Stand-in for Google Play services' cast ApplicationMetadata, which no registry here serves with
 * the analytics 8.4.0 line: a type only; with no cast device found, none is ever made.
 */
package com.google.android.gms.cast;

/**
 * Has no members, unlike the Play services class, which carries the receiver app's id and name.
 */
public class ApplicationMetadata {
}
