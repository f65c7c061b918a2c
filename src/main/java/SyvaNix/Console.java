/*
 * Holds a mutable name and option string; the no-argument constructor starts both as empty strings
 * rather than null.
 */
package SyvaNix;

class Console
{
    private String m_name;
    private String m_option;

    public Console()
    {
	m_name = "";
	m_option = "";
    }
    
    public Console(String name, String option)
    {
	m_name = name;
	m_option = option;
    }

    public void setName(String name)
    {
	m_name = name;
    }
    
    public void setOption(String option)
    {
	m_option = option;
    }

    public String getName()
    {
	return m_name;
    }

    public String getOption()
    {
	return m_option;

    }
}//EOF
