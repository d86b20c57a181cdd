/*
 * Reuses every behaviour of MeteoActivity under this package, adding no members.
 */
package net.garmelio.meteoapp.madagascar;

import net.garmelio.meteoapp.mali.MeteoActivity;

public class MainActivity extends MeteoActivity
{
}
