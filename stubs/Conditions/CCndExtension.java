// Stand-in for the host runtime that loads the extension: a plain type that the
// extension's method signatures name.
package Conditions;

public class CCndExtension
{
}
