// Stand-in for the host runtime that loads the extension: the base class of an extension's run
// object. The host sets rh and ho before it calls createRunObject.
package Extensions;

import Objects.CExtension;

import RunLoop.CRun;

public class CRunExtension
{
	public CRun rh;
	public CExtension ho;
}
