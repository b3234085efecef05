/*
 * Annotation-only class that records the application root for Hilt aggregation: the root class and
 * its package, the HiltAndroidApp annotation that marks it, and the SingletonComponent package it
 * belongs to.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "ai.daldedor.mobileclaw.MobileClawApplication",
    originatingRoot = "ai.daldedor.mobileclaw.MobileClawApplication",
    originatingRootPackage = "ai.daldedor.mobileclaw",
    originatingRootSimpleNames = "MobileClawApplication",
    rootPackage = "ai.daldedor.mobileclaw",
    rootSimpleNames = "MobileClawApplication",
    rootAnnotation = HiltAndroidApp.class,
    rootComponentSimpleNames = "SingletonComponent",
    rootComponentPackage = "dagger.hilt.components"
)
public class _ai_daldedor_mobileclaw_MobileClawApplication {
}
