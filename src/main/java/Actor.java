/**
 * What the Framework calls on the panels a lesson makes.
 */
public interface Actor
{
	public void setFramework(Framework framework);

	public void registerObject(String name, Object o);

	public void unregisterObject(String name, Object o);

	public void removeObject(Object o);

	public void receiveBroadcast(String[] message);
}
