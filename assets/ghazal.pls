[playlist]
NumberOfEntries=1
File1=http://localhost:8000/ghazal
Title1=(#1) Ghazal Classics|Ghazal
Length1=-1
Version=2
