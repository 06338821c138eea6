/*
 * Shows a stored error file. It resolves the FileName query value inside the configured error
 * directory, loads that XML into an ExceptionData, and passes it to the base ExceptionSource for
 * output.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PathUtil;
import com.valrerio.creater.data.annotation.Source;
import com.valrerio.creater.data.source.ExceptionSource;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.io.File;

@Source(author="devteam",regName="ShowException",createDate="2017-03-01",
        description = "显示Error目录下对应错误文件的详细信息")
public class InternalExceptionSource  extends ExceptionSource{
	public  InternalExceptionSource()
    {
        
    }

    @Override
    public OutputData doAction(IInputData input) {
        String fileName = (String) input.getQueryString().apply("FileName");
        String errorPath = BaseAppSetting.getInstance().getErrorPath();
        fileName = PathUtil.combine(errorPath,
        		fileName);
        File file = new File(fileName);
        // the requested file must stay inside the error directory
        if (errorPath != null && !file.getAbsoluteFile().toPath().normalize()
                .startsWith(new File(errorPath).getAbsoluteFile().toPath().normalize())) {
            throw new IllegalArgumentException("FileName");
        }
        // Uses the no-argument constructor, so message is set only by the read, and the exception
        // field stays null.
        ExceptionData data = new ExceptionData();
        ObjectUtil.readXmlFromFile(data, file);
        setExceptionData(data);
        // setExceptionData must run first, because the base doAction works with the data stored
        // there.
        return super.doAction(input);
    }
	
}
